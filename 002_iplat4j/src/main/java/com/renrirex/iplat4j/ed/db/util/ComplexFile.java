/*
 * Pairs a File with a separate realName string. Both are set once in the constructor and have no
 * setters.
 */
package com.renrirex.iplat4j.ed.db.util;

import java.io.File;

/**
 * 压缩用文件：磁盘上的文件与其在压缩包中的名称
 */
public class ComplexFile {

    private File file;

    private String realName;

    public ComplexFile(File file, String realName) {
        this.file = file;
        this.realName = realName;
    }

    public File getFile() {
        return file;
    }

    public String getRealName() {
        return realName;
    }
}
