/*
 * Holds two int arrays of one fixed size, one for shown positions and one for sent positions,
 * which can be zeroed or overwritten element by element from another instance.
 */
package com.zalmefen.ad.util;

public class DotAdIndex {
    private int[] lastShowInx;
    private int[] lastSendInx;
    int size;

    public DotAdIndex(int size) {
        lastShowInx = new int[size];
        lastSendInx = new int[size];
        this.size = size;
    }

    public boolean compareSend(DotAdIndex dotAdIndex) {
        // Compares array references, not contents: true only when both instances hold the same
        // array, so two separate instances with equal values compare false.
        return dotAdIndex.getLastSendInx() == lastSendInx;
    }

    public boolean compareShow(DotAdIndex dotAdIndex) {
        return dotAdIndex.getLastShowInx() == lastShowInx;
    }

    public int[] getLastSendInx() {
        return lastSendInx;
    }

    public int[] getLastShowInx() {
        return lastShowInx;
    }

    public void clear(){
        for (int i = 0; i < size; i++) {
            lastSendInx[i] = 0;
        }
        for (int i = 0; i < size; i++) {
            lastShowInx[i] = 0;
        }
    }

    public void copySendFrom(DotAdIndex dotAdIndex){
        // Copies size elements, so the source's array must have at least that many entries or an
        // index exception is thrown.
        for (int i = 0; i < size; i++) {
            lastSendInx[i] = dotAdIndex.getLastSendInx()[i];
        }
    }    

    public void copyShowFrom(DotAdIndex dotAdIndex){
        for (int i = 0; i < size; i++) {
            lastShowInx[i] = dotAdIndex.getLastShowInx()[i];
        }
    }
    
    public int getSize() {
        return size;
    }
}
