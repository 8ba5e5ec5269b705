/*
 * Parses an XML string into a list of ConnectContentBean objects with SAX. readXml uses
 * SAXContentHandler for ordinary feeds and searchReadXml uses SearchSAXDefaultHandler for search
 * results. Each call builds its own factory, parser and handler, so calls share no state. Null
 * input, or a caught configuration, SAX or I/O failure, is logged and yields null instead of an
 * exception.
 */
package com.torbedex.suntv.news.client.xutils;

import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.bean.ConnectContentBean;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ReadConnXml {

	
	/**
	 * 解析xml
	 */
	public static List<ConnectContentBean> readXml(String content) {
		// A null string skips parsing and falls through to the log line and the null return.
		if (content != null) {
			List<ConnectContentBean> list = null;
			try {
				SAXContentHandler reader = new SAXContentHandler();
				SAXParserFactory factory = SAXParserFactory.newInstance();
				// the handlers read localName, which a parser reports only when namespace aware
				factory.setNamespaceAware(true);
				SAXParser parser = factory.newSAXParser();
				XMLReader xmlReader = parser.getXMLReader();
				// 不加载外部实体
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				// If the parser rejects either feature, setFeature throws a SAXException subclass,
				// which is caught below and makes the method return null.
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				xmlReader.setContentHandler(reader);
				// Parsing runs the handler callbacks on this thread, so the handler's list is
				// complete once parse returns.
				xmlReader.parse(new InputSource(new StringReader(content)));
				// A well-formed document with no entry elements gives an empty list, not null,
				// because the handler creates the list in startDocument.
				list = reader.getConnList();
				return list;
			} catch (FactoryConfigurationError e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached on null input and after any caught failure, so callers must check the result for
		// null.
		LogUtils.i("xml解析出错");
		return null;
	}
	
	/**
	 * 搜索返回解析xml
	 */
	public static List<ConnectContentBean> searchReadXml(String content) {
		// Same steps as readXml with only the handler changed, so any change to parser setup has
		// to be made in both methods.
		if (content != null) {
			List<ConnectContentBean> list = null;
			try {
				SearchSAXDefaultHandler reader = new SearchSAXDefaultHandler();
				SAXParserFactory factory = SAXParserFactory.newInstance();
				// the handlers read localName, which a parser reports only when namespace aware
				factory.setNamespaceAware(true);
				SAXParser parser = factory.newSAXParser();
				XMLReader xmlReader = parser.getXMLReader();
				// 不加载外部实体
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				xmlReader.setContentHandler(reader);
				xmlReader.parse(new InputSource(new StringReader(content)));
				list = reader.getConnList();
				return list;
			} catch (FactoryConfigurationError e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		LogUtils.i("xml解析出错");
		return null;
	}

}
