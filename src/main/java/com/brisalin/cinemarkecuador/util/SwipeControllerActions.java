/*
 * Base callback for swipe actions; onRightClicked receives the item position and does nothing
 * unless a subclass overrides it.
 */
package com.brisalin.cinemarkecuador.util;

public abstract class SwipeControllerActions {

    public void onRightClicked(int position) {}
}
