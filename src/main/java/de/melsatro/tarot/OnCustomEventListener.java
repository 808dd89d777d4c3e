/*
 * Package-private callback with one no-argument method, onEvent.
 */
package de.melsatro.tarot;

interface OnCustomEventListener {
    void onEvent();
}
