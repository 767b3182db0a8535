package com.sl.js.carrier.base;

/**
 * Presenter of a screen; the screens here keep their logic themselves and return none.
 */
public class BasePresenter {
}
