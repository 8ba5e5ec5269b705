/*
 * Tags each piece of HttpDns work with its trigger, its cache-file direction or the source of an
 * answer.
 */
package com.zenrelin.httpdns;

/**
 * Who asked for a piece of HttpDns work: the request kinds start a query to the HttpDns server,
 * the file kinds read or write the local cache file, and the source kinds tell where an answer
 * came from.
 */
public enum ThreadType {
    HTTPDNSREQUEST_INIT,
    HTTPDNSREQUEST_NEWADD,
    HTTPDNSREQUEST_TIMEOUT,
    HTTPDNSREQUEST_NETWORKCHANGE,
    HTTPDNSFILE_READ,
    HTTPDNSFILE_WRITE,
    SOURCE_SERVER,
    SOURCE_FILE
}
