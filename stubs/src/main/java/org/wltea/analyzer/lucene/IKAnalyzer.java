/*
 * Stand-in for IK Analyzer 3.x (org.wltea.analyzer.lucene), a Chinese word splitter for Lucene 2.4;
 * no registry serves that version (Maven Central has only later ones, for later Lucene, without
 * IKQueryParser). This Analyzer hands the splitting to Lucene's CJKAnalyzer (lucene-analyzers 2.4.1):
 * Chinese, Japanese and Korean text becomes overlapping two-character words, other text lower-cased
 * words without English stop words. It has no word dictionary.
 */
package org.wltea.analyzer.lucene;

import org.apache.lucene.analysis.cjk.CJKAnalyzer;

public class IKAnalyzer extends CJKAnalyzer {
}
