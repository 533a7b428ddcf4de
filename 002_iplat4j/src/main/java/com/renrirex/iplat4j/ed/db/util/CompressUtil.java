/*
 * Zips and unzips files with Apache Commons Compress. compressFiles2Zip pairs each File with its
 * own name and passes the pairs to compressComplexFiles2Zip, which writes one entry per non-null
 * pair, using the pair's real name as the entry name. decompressZip reads the entries in order and
 * checks each target path with resolveEntryFile before creating directories or copying bytes. Each
 * public entry point quietly does nothing when the zip path lacks a .zip or .ZIP suffix, and
 * failures are wrapped in PlatException.
 */
package com.renrirex.iplat4j.ed.db.util;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.zip.Zip64Mode;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.lang.StringUtils;

/**
 * 压缩工具类
 * */
public class CompressUtil {
    private final static Logger logger = LoggerFactory.getLogger(CompressUtil.class);
    /**
     * Suffix compared by isEndsWithZip in this form and in lower case only, so a mixed-case name
     * such as "a.Zip" is rejected.
     */
    private final static String ZIP = ".ZIP";

    /**
     * Entry names are each file's bare name, so the directory layout of the inputs is flattened
     * inside the archive.
     */
    public static void compressFiles2Zip(File[] files, String zipFilePath) {
        compressComplexFiles2Zip(files2Complex(files), zipFilePath);
    }

    /**
     * 压缩文件列表
     *
     * @param files       文件列表
     * @param zipFilePath Zip生成的文件路径 + zip文件名称（.zip 或者.ZIP 结尾）
     */
    public static void compressComplexFiles2Zip(ComplexFile[] files, String zipFilePath) {
        if (files != null && files.length > 0) {
            // 如果没有后缀，就不处理
            if (!isEndsWithZip(zipFilePath)) {
                return;
            }
            File zipFile = new File(zipFilePath);
            // Try-with-resources closes the archive even when an entry fails, and any failure
            // surfaces as PlatException from the outer catch.
            try (ZipArchiveOutputStream zaos = new ZipArchiveOutputStream(zipFile)) {
                // Use Zip64 extensions for all entries where they are required
                zaos.setUseZip64(Zip64Mode.AsNeeded);
                for (ComplexFile complexFile : files) {
                    if (complexFile != null) {
                        File file = complexFile.getFile();
                        // 写入压缩文件
                        ZipArchiveEntry zipArchiveEntry = new ZipArchiveEntry(file, complexFile.getRealName());
                        // The entry header must be written before its bytes, and closeArchiveEntry
                        // must follow them before the next entry is put.
                        zaos.putArchiveEntry(zipArchiveEntry);
                        // 写入 字节
                        try (InputStream inputStream = new BufferedInputStream(new FileInputStream(file))) {
                            // Data is copied in 5120-byte chunks, so memory use does not grow with
                            // file size.
                            byte[] buffer = new byte[5 * 1024];
                            int len = -1;
                            while ((len = inputStream.read(buffer)) != -1) {
                                zaos.write(buffer, 0, len);
                            }
                            // 写入结束
                            zaos.closeArchiveEntry();
                        } catch (Exception e) {
                            throw new PlatException(e);
                        }
                    }
                }
                // finish writes the archive's central directory, without which readers would not
                // find the entries.
                zaos.finish();
            } catch (Exception e) {
                throw new PlatException(e);
            }
        }
    }

    /**
     * 文件列表转换
     *
     * @param files 文件列表
     * @return 带文件和名称的文件列表
     */
    private static ComplexFile[] files2Complex(File[] files) {
        // 此处转换 将文件转为带文件路径和名称
        @SuppressWarnings("serial")
        ArrayList<ComplexFile> fileArrayList = new ArrayList<ComplexFile>() {
        };
        // An empty array lets toArray allocate a new array of the list's exact size.
        ComplexFile[] complexFiles = new ComplexFile[0];
        for (File file : files) {
            ComplexFile complexFile = new ComplexFile(file, file.getName());
            fileArrayList.add(complexFile);
        }
        return fileArrayList.toArray(complexFiles);
    }

    public static boolean isEndsWithZip(String fileName) {
        boolean flag = false;
        // isNotBlank rejects null, empty and whitespace-only names before the suffix is checked.
        if (StringUtils.isNotBlank(fileName)
                // 大小写情况
                && (fileName.endsWith(ZIP) || fileName.endsWith(ZIP.toLowerCase()))) {
            flag = true;
        }
        return flag;
    }

    /**
     * 解压文件
     *
     * @param zipFilePath 压缩文件路径
     * @param saveFileDir 保存文件夹
     */
    public static void decompressZip(String zipFilePath, String saveFileDir) {
        // 如果没有后缀，就不处理
        if (isEndsWithZip(zipFilePath)) {
            File file = new File(zipFilePath);
            // A missing archive is ignored silently rather than reported.
            if (file.exists()) {
                try (InputStream inputStream = new FileInputStream(file);
                     ZipArchiveInputStream zais = new ZipArchiveInputStream(inputStream);) {
                    ArchiveEntry archiveEntry = null;
                    // 循环每一个条目
                    while ((archiveEntry = zais.getNextEntry()) != null) {
                        // 文件名称
                        String entryFileName = archiveEntry.getName();
                        // 构造解压输出文件
                        String entryFilePath = saveFileDir + entryFileName;
                        // 把解压出来的文件写到指定路径
                        // The entry's path is checked before any file is written for it.
                        File entryFile = resolveEntryFile(saveFileDir, entryFileName, entryFilePath);
                        if (archiveEntry.isDirectory()) {
                            entryFile.mkdirs();
                            continue;
                        }
                        // Parent folders are created here because a file entry may appear before,
                        // or without, an entry for its directory.
                        File parentDir = entryFile.getParentFile();
                        if (parentDir != null) {
                            parentDir.mkdirs();
                        }
                        // The entry's data is copied in chunks until the stream reports its end.
                        try (OutputStream os = new BufferedOutputStream(
                                new FileOutputStream(entryFile))) {
                            byte[] buffer = new byte[5 * 1024];
                            int len = -1;
                            // read returns -1 at the end of the current entry, not of the whole
                            // archive, so the loop copies exactly one entry.
                            while ((len = zais.read(buffer)) != -1) {
                                os.write(buffer, 0, len);
                            }
                        } catch (IOException e) {
                            // The rethrown IOException is caught by the outer handler and becomes
                            // a PlatException.
                            throw new IOException(e);
                        }
                    }
                } catch (Exception e) {
                    throw new PlatException(e);
                }
            }
        }
    }

    private static File resolveEntryFile(String saveFileDir, String entryFileName, String entryFilePath)
            throws IOException {
        // Appending "x" and taking the parent yields the directory where plain concatenation
        // places files: "/data/out/" gives "/data/out", while "/data/out" gives "/data", because
        // entries then become "/data/outname".
        File baseDir = new File(saveFileDir + "x").getAbsoluteFile().getParentFile();
        String basePath = baseDir.getCanonicalPath();
        // A trailing separator stops a sibling such as "/data/output" from matching the base
        // "/data/out".
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        File entryFile = new File(entryFilePath);
        // Canonical paths resolve ".." and symbolic links, so an entry "../a.txt" under base
        // "/data/out/" becomes "/data/a.txt" and is refused before anything is written.
        if (!entryFile.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Entry is outside of the target dir: " + entryFileName);
        }
        return entryFile;
    }
}
