/*
 * Holds one team review: who was reviewed, the text, time, reviewer and reviewer avatar, and a
 * grade kept as a String.
 */
package com.zenrevex.ipai.main.bean;

/**
 * 团队评价
 */
public class CommentBean {
	private int id;
	private String commentUser;	// 被评价的成员
	private String content;
	private String releaseTime;
	private String releaseUser;	// 评价人
	private String releaseHeadUrl;
	/**
	 * The grade is held as text, so any numeric use needs parsing by the caller.
	 */
	private String grade;

	/**
	 * id has a setter but no getter, so it can be written but not read through this class.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getCommentUser() {
		return commentUser;
	}

	public void setCommentUser(String commentUser) {
		this.commentUser = commentUser;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getReleaseUser() {
		return releaseUser;
	}

	public void setReleaseUser(String releaseUser) {
		this.releaseUser = releaseUser;
	}

	public String getReleaseHeadUrl() {
		return releaseHeadUrl;
	}

	public void setReleaseHeadUrl(String releaseHeadUrl) {
		this.releaseHeadUrl = releaseHeadUrl;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}
}
