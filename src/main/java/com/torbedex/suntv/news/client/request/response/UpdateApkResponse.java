/*
 * Wraps the Client record of an update check in the single field client_software.
 */
package com.torbedex.suntv.news.client.request.response;

import com.torbedex.suntv.news.client.bean.Client;

public class UpdateApkResponse {
    public Client client_software;
}
