/*
 * Empty generic base that ties a presenter to its view type, as BaseActivity's P bound requires.
 */
package com.velvonex.plugin.jhlogin.base;

public abstract class BasePresenter<V extends BaseView> {
}
