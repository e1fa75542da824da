/*
 * Plain holder with private fields and matching accessors, holding a Pois and an Analyzer plus two
 * strings. It does not extend BaseJsonEntity, so parserJson never produces it.
 */
package com.qualelin.map.json.entity;

public class MySearchEntity {
	private Analyzer analyzer;
	private Pois pois;
	private String querycenter;
	private String samekeyword;
	public Analyzer getAnalyzer() {
		return analyzer;
	}
	public Pois getPois() {
		return pois;
	}
	public String getQuerycenter() {
		return querycenter;
	}
	public String getSamekeyword() {
		return samekeyword;
	}
	public void setAnalyzer(Analyzer analyzer) {
		this.analyzer = analyzer;
	}
	public void setPois(Pois pois) {
		this.pois = pois;
	}
	public void setQuerycenter(String querycenter) {
		this.querycenter = querycenter;
	}
	public void setSamekeyword(String samekeyword) {
		this.samekeyword = samekeyword;
	}
}
