/*
 * Reorders a freshly resolved address list in place so that the address to hand out comes first.
 */
package com.zenrelin.httpdns.util;

import com.zenrelin.httpdns.HttpDnsOrigin;

import java.util.ArrayList;

/**
 * Chooses which address of a fresh answer is used first (the first list entry is the one handed
 * out): the address already in use stays first when the answer still holds it, so connections
 * keep their server; otherwise the client's random number spreads clients over the addresses.
 */
public class HostShareIp {

    public static void putOldIpAtFirst(ArrayList<HttpDnsOrigin> newList, ArrayList<HttpDnsOrigin> oldList, int rand) {
        // With zero or one address there is no choice to make, so the list is left as it is.
        if (newList == null || newList.size() < 2) {
            return;
        }
        int first = -1;
        if (oldList != null && !oldList.isEmpty() && oldList.get(0) != null) {
            String oldIp = oldList.get(0).getOriginIP();
            for (int i = 0; i < newList.size(); i++) {
                // Only the old list's first entry, the address currently in use, is looked for,
                // and the first matching position in the new list wins.
                if (newList.get(i) != null && oldIp != null && oldIp.equals(newList.get(i).getOriginIP())) {
                    first = i;
                    break;
                }
            }
        }
        if (first < 0) {
            // For example, with rand 7 and three addresses, 7 % 3 gives 1, so the second address
            // becomes the first.
            first = Math.abs(rand) % newList.size();
        }
        if (first > 0) {
            // Removing and reinserting keeps the order of the rest: with [A, B, C] and first 2,
            // the list becomes [C, A, B].
            newList.add(0, newList.remove(first));
        }
    }
}
