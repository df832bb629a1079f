/*
 * Pools views in one stack per type index, 0 to typeCount - 1, for reuse; obtain pops the most
 * recently recycled view of that type, or returns null when none is pooled.
 */
package com.inqbarna.xganttable;

import android.view.View;

import java.util.EmptyStackException;
import java.util.Stack;

public class ViewRecycler {

    private Stack<View>[] stacks;

    public ViewRecycler(int typeCount) {
        this.stacks = new Stack[typeCount];
        for (int i = 0; i < typeCount; i++) {
            stacks[i] = new Stack<>();
        }
    }

    public void recycle(View view, int type) {
        stacks[type].push(view);
    }

    public View obtain(int type) {
        try {
            return stacks[type].pop();
        } catch (EmptyStackException e) {
            return null;
        }
    }
}
