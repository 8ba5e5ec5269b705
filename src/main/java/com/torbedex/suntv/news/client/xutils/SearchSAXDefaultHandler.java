/*
 * SAX callbacks for search results that build one ConnectContentBean per entry element, much like
 * SAXContentHandler but with logging and a different rule for content tags. startElement creates
 * the bean when entry opens and fills it from attributes, characters puts buffered text into title
 * and published, and endElement adds the bean to the list. Here contentTag is reset only when an
 * entry closes, so it limits content reads within one entry. The list is created in startDocument,
 * so getConnList returns null until a parse begins.
 */
package com.torbedex.suntv.news.client.xutils;

import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.bean.ConnectContentBean;

import java.io.CharArrayWriter;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SearchSAXDefaultHandler extends DefaultHandler {

	/**
	 * Counts every element started, so an entry's id is its element position in the document.
	 */
	private int beanId = 0;
	private int tagId;
	private List<ConnectContentBean> connList;
	private ConnectContentBean connectContentBean;
	private boolean isContent = false;

	private CharArrayWriter charWrite;
	private String tagName;
	private Attributes attr;
	/**
	 * Reset only in endElement for entry, so it holds across one entry's child tags.
	 */
	private boolean contentTag = true;//当前content节点是否还需读取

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
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Drops buffered text from the previous element before this element's text arrives.
		charWrite.reset();
		this.attr = attributes;
		// Logs every element name, and the content branch below also logs its attributes.
		LogUtils.i("localName..." + localName);
		this.tagName = localName;
		if (this.tagName != null) {
			if (this.tagName.equals("entry")) {
				connectContentBean = new ConnectContentBean();
				connectContentBean.setId(beanId);
				tagId = beanId;
			} else if (this.tagName.equals("props")) {
				// The first attribute by position decides; "1" makes the propvalue tags that
				// follow set the channel from their second attribute.
				if (attributes.getValue(0).equals("1")) {
					isContent = true;
				} else {
					isContent = false;
				}
			} else if (this.tagName.equals("propvalue") && isContent) {
				connectContentBean.setChannel(attributes.getValue(1));
			} else if (this.tagName.equals("thumbnail")) {
				connectContentBean.setThumbnail(attributes.getValue(0));
			} else if (this.tagName.equals("content") && contentTag) {
				LogUtils.i("tagName...." + tagName);
				LogUtils.i("attributes.getMedia..."
						+ attributes.getValue("url"));
				LogUtils.i("attributes.getDuration.."
						+ attributes.getValue("duration"));
				// The duration test runs last and alone sets the final flag: a tag with url but no
				// duration leaves contentTag true, so a later content tag in the same entry can
				// replace the URL; only a tag with duration stops further reads.
				if(attributes.getValue("url") != null){
					connectContentBean.setMediaUrl(attributes.getValue("url"));
					contentTag = false;
				}else {
					contentTag = true;
				}
				if(attributes.getValue("duration") != null){
					connectContentBean.setDuration(attributes
							.getValue("duration"));
					contentTag = false;
				}else {
					contentTag = true;
				}
			}
		}
		beanId++;
		super.startElement(uri, localName, name, attributes);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The whole buffer is reread on each chunk, so split text still ends up complete in title
		// or published.
		charWrite.write(ch, start, length);
		if (tagName != null && connectContentBean != null) {
			if (tagName.equals("title")) {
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
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// Clears both flags so the next entry starts with no channel source and reads content
		// again.
		if (localName.equals("entry")) {
			isContent = false;
			contentTag = true;
			connList.add(connectContentBean);
		}
		// Stops whitespace or text after a closing tag from being appended to title or published.
		tagName = null;
		super.endElement(uri, localName, name);
	}

}
