/*
 * SAX callbacks that turn each entry element into a ConnectContentBean and collect the beans in
 * document order. startElement creates the bean when entry opens and fills channel, thumbnail,
 * media URL and duration from child tag attributes. characters puts buffered text into title and
 * published, and endElement adds the bean to the list when entry closes. The flags isContent and
 * contentTag carry state from one callback to the next, and beanId keeps counting if an instance
 * is reused for another parse.
 */
package com.torbedex.suntv.news.client.xutils;

import com.torbedex.suntv.news.client.bean.ConnectContentBean;

import java.io.CharArrayWriter;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXContentHandler extends DefaultHandler {

	/**
	 * Counts every element started, not only entries, so a bean id is the element's position; in
	 * <feed><entry> the entry gets id 1.
	 */
	private int beanId = 0;
	private int tagId;
	private List<ConnectContentBean> connList;
	private ConnectContentBean connectContentBean;
	private boolean isContent = false;
	/**
	 * Cleared when a content tag gives url or duration and set again on every end tag, so it only
	 * skips a content tag that opens before any element closes.
	 */
	private boolean contentTag = true;// 当前content节点是否还需读取

	private CharArrayWriter charWrite;
	private String tagName;
	private Attributes attr;

	public List<ConnectContentBean> getConnList() {
		return connList;
	}

	@Override
	public void startDocument() throws SAXException {
		connList = new ArrayList<ConnectContentBean>();
		charWrite = new CharArrayWriter();
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		// Text is buffered per element, so the reset drops text left over from the previous
		// element.
		charWrite.reset();
		this.attr = attributes;
		this.tagName = localName;
		if (this.tagName != null) {
			if (this.tagName.equals("entry")) {
				connectContentBean = new ConnectContentBean();
				connectContentBean.setId(beanId);
				tagId = beanId;
			} else if (this.tagName.equals("props")) {
				// The first attribute by position decides; "1" makes the propvalue tags that
				// follow set the channel.
				if (attributes.getValue(0).equals("1")) {
					isContent = true;
				} else {
					isContent = false;
				}
			} else if (this.tagName.equals("propvalue") && isContent) {
				// The channel is the second attribute by position.
				connectContentBean.setChannel(attributes.getValue(1));
			} else if (this.tagName.equals("thumbnail")) {
				connectContentBean.setThumbnail(attributes.getValue(0));
			} else if (this.tagName.equals("content") && contentTag) {
				if (attributes.getValue("url") != null) {
					connectContentBean.setMediaUrl(attributes.getValue("url"));
					contentTag = false;
				}
				if (attributes.getValue("duration") != null) {
					connectContentBean.setDuration(attributes.getValue("duration"));
					contentTag = false;
				}
			}
		}
		beanId++;
		super.startElement(uri, localName, name, attributes);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		charWrite.write(ch, start, length);
		// The whole buffer is reread on each chunk, so when text arrives over several calls the
		// last setter call holds all of it.
		if (tagName != null && connectContentBean != null) {
			if (tagName.equals("title")) {
				// Title and published are skipped before the first entry opens; after that, outside
				// an entry connectContentBean belongs to the previous entry.
				connectContentBean.setTitle(charWrite.toString());
			} else if (tagName.equals("published")) {
				connectContentBean.setPublished(charWrite.toString());
			}
		}
		super.characters(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		// Clearing isContent keeps one entry's props flag from carrying into the next entry.
		if (localName.equals("entry")) {
			isContent = false;
			connList.add(connectContentBean);
		}
		contentTag = true;
		// Without this, text after a closing title or published tag would be appended to that
		// field, because the buffer is only reset at the next start tag.
		tagName = null;
		super.endElement(uri, localName, name);
	}

}
