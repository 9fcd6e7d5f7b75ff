package com.bridalin.Pojo.Digimandi;

/**
 * Market intelligence report attached to market data ("mi"): text is the report title and link
 * the page that shows it. There are no annotations, so each field name is its JSON key.
 */
public class Mi {

	private String id;
	private String category;
	private String tags;
	private String text;
	private String created_on;
	private String link;

	public void setId(String id) {
		this.id = id;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setCreated_on(String created_on) {
		this.created_on = created_on;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
