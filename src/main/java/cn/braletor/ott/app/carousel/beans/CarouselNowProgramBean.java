package cn.braletor.ott.app.carousel.beans;

import java.io.Serializable;

/**
 * Describes a channel's current and next programme with the channel's name and id. The two
 * ProgramData slots are set independently and either stays null until filled; the class is
 * Serializable so the whole bean can be written out.
 */
public class CarouselNowProgramBean implements Serializable{

    private ProgramData currentProgram;
    private ProgramData nextProgram;
    private String channelName;
    private String channelId;

    public void setCurrentProgram(ProgramData currentProgram) {
        this.currentProgram = currentProgram;
    }

    public void setNextProgram(ProgramData nextProgram) {
        this.nextProgram = nextProgram;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public ProgramData getCurrentProgram() {
        return currentProgram;
    }

    public ProgramData getNextProgram() {
        return nextProgram;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelId() {
        return channelId;
    }

}
