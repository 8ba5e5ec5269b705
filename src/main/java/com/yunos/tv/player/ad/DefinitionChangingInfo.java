/*
 * All fields are final except lastDefinition, which the caller fills in after construction;
 * toString prints all four for logs.
 */
package com.yunos.tv.player.ad;

/**
 * One step of a definition switch: its stage, the target definition and its name, and the
 * definition played before.
 */
public class DefinitionChangingInfo {
    private final DefinitionChangingState state;
    private final int definition;
    private final String definitionName;
    /**
     * Stays -1 until setLastDefinition is called; the constructor never sets it.
     */
    private int lastDefinition = -1;

    public DefinitionChangingInfo(DefinitionChangingState state, int definition, String definitionName) {
        this.state = state;
        this.definition = definition;
        this.definitionName = definitionName;
    }

    public DefinitionChangingState getState() {
        return state;
    }

    public int getDefinition() {
        return definition;
    }

    public String getDefinitionName() {
        return definitionName;
    }

    public int getLastDefinition() {
        return lastDefinition;
    }

    public void setLastDefinition(int lastDefinition) {
        this.lastDefinition = lastDefinition;
    }

    @Override
    public String toString() {
        // For example, START, 2 and name "HD" print DefinitionChangingInfo{state=START,
        // definition=2, name=HD, last=-1}.
        return "DefinitionChangingInfo{state=" + state + ", definition=" + definition + ", name=" + definitionName
                + ", last=" + lastDefinition + "}";
    }
}
