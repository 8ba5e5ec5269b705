package com.yunos.advert.sdk.core;

import java.io.Serializable;

/**
 * This class defines the information which a site belongs to.
 *
 */
public class SiteInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The site position.
     */
    private int mSitePosition = -1;

    /**
     * The site name.
     */
    private String mSiteName = null;

    /**
     * flag is site has workspace.
     */
    private boolean mHasWorkspace = false;

    /**
     * flag is site's resource is static.
     */
    private boolean mIsStatic = false;

    /**
     * The constructor.
     *
     * @param name A site name.
     * @param isStatic Is site static or not.
     * @param hasWorkSpace Has workspace or not.
     */
    public SiteInfo(String name, boolean isStatic, boolean hasWorkSpace) {
        // The parameter order is (name, isStatic, hasWorkSpace), but the fields are set here as
        // name, workspace, static; callers must pass isStatic second.
        this.mSiteName = name;
        this.mHasWorkspace = hasWorkSpace;
        this.mIsStatic = isStatic;
    }

    /**
     * Get site name.
     *
     * @return The site name.
     */
    public String getSiteName() {
        return this.mSiteName;
    }

    /**
     * Judge if one site has workspace.
     *
     * @return Site has workspace or not.
     */
    public boolean hasWorkspace() {
        return this.mHasWorkspace;
    }

    /**
     * Judge if the site's resource is static.
     *
     * @return Static site or not.
     */
    public boolean isStaticSite() {
        return this.mIsStatic;
    }

    /**
     * Gets the site position.
     *
     * @return The site position.
     */
    public int getSitePosition() {
        return this.mSitePosition;
    }

    @Override
    public String toString() {
        // Only name, static flag and workspace flag are printed; the position is left out, e.g.
        // "siteName=boot static=true hasWorkspace=false".
        StringBuffer buf = new StringBuffer();
        buf.append("siteName=").append(this.mSiteName).append(" static=").append(this.mIsStatic)
                .append(" hasWorkspace=").append(this.mHasWorkspace);

        return buf.toString();
    }
}
