/*
 * Holds the DTS audio values read by AdoPlayerUtils.parseDtsInfo. The constructor sets every
 * integer to -1 to mean "not found in the file", and the parser fills the stream type,
 * presentation count and HPS hint through the setters.
 */
package yunos.media;

import java.util.Arrays;

public class DtsInformation {
    private int streamType;
    private int totalApre;
    private int mulAssetHint;
    private int hpsHint;
    /**
     * No method here assigns this array, so toString prints "null" for it through Arrays.toString.
     */
    private int[] apreArray;

    /**
     * A -1 read back from any getter means the matching key was not parsed.
     */
    public DtsInformation() {
	this.streamType = -1;
	this.totalApre = -1;
	this.mulAssetHint = -1;
	this.hpsHint = -1;
    }

    public int  getHpsHint() {
	return this.hpsHint;
    }

    public void setHpsHint(int hps_hint) {
	this.hpsHint = hps_hint;
    }

    public int getStreamType() {
	return this.streamType;
    }

    public void setStreamType(int streamType) {
	this.streamType = streamType;
    }

    public int getTotalApre() {
	return this.totalApre;
    }

    public void setTotalApre(int totalApre) {
	this.totalApre = totalApre;
    }

    @Override
    public String toString() {
	return "DTSInformation [mStreamType=" + this.streamType
		+ ", mTotalApre=" + this.totalApre
		+ ", mMulAssetHint=" + this.mulAssetHint
		+ ", mHPS_hint=" + this.hpsHint
		+ ", mApreArray=" + Arrays.toString(this.apreArray)+"]";
    }
}
