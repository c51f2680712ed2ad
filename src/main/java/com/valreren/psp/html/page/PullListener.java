/*
 * Bridges PullToRefreshLayout gestures to a SuperWebView: pull-down reloads the stored url through
 * jumpPage, and pull-up calls nextPage. Both setters must run before the layout fires a callback,
 * because the callbacks use the fields directly.
 */
package com.valreren.psp.html.page;

import com.valreren.psp.html.SuperWebView;

public class PullListener implements PullToRefreshLayout.OnRefreshListener {

	private String url;

	private SuperWebView superWebView;

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		superWebView.jumpPage(url);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		superWebView.nextPage();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public SuperWebView getSuperWebView() {
		return superWebView;
	}

	public void setSuperWebView(SuperWebView superWebView) {
		this.superWebView = superWebView;
	}

}
