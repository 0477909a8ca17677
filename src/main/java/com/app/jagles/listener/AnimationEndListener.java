/*
 * Callback contract with one method that receives an int direction when an animation ends.
 */
package com.app.jagles.listener;

public interface AnimationEndListener {
    void OnAnimationEnd(int direction);
}
