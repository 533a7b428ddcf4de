/*
 * Declares a single generate operation that turns model metadata carried in an EiInfo into one
 * Code value, a mutable pair of relative file path and file content, both starting as null.
 */
package com.renrirex.iplat4j.ed.md.codegen;

import com.renrirex.iplat4j.core.ei.EiInfo;

/**
 * 代码生成器：根据模型元数据生成一个代码文件
 */
public interface CodeGenerator {

	/**
	 * 生成代码
	 * @param meta 模型元数据
	 * @return 生成的代码（相对路径及内容）
	 */
	Code generate(EiInfo meta);

	/**
	 * 生成的代码：文件相对路径及文件内容
	 */
	class Code {

		private String path;

		private String content;

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}
