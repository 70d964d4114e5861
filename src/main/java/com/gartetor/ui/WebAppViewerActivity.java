/*
 * Shows a web page described by the WebViewerParams extra in a WebView under its title. The params
 * also decide whether the back/forward toolbar is shown and whether the WebView offers zoom
 * controls. The back and forward buttons step through the WebView's history, and the back button
 * closes the activity.
 */
package com.gartetor.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elnoren.core.DefaultActivity;
import com.gartetor.document.WebViewerParams;
import com.gartetor.superlibhubei.R;

/** Shows the web page of the "webViewerParams" extra under its title. */
public class WebAppViewerActivity extends DefaultActivity implements View.OnClickListener {
	private WebView wvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_app_viewer);
		// The caller must supply this extra, because every step below reads from params.
		WebViewerParams params = getIntent().getParcelableExtra("webViewerParams");
		((TextView) findViewById(R.id.tvTitle)).setText(params.getTitle());
		findViewById(R.id.btnBack).setOnClickListener(this);
		// Only the value 1 shows the toolbar; any other value hides it and frees its space.
		findViewById(R.id.llClientTool).setVisibility(params.getUseClientTool() == 1 ? View.VISIBLE : View.GONE);
		findViewById(R.id.btnPrev).setOnClickListener(this);
		findViewById(R.id.btnNext).setOnClickListener(this);
		wvContent = (WebView) findViewById(R.id.wvContent);
		// A plain WebViewClient keeps followed links loading in this WebView instead of handing
		// them to another app.
		wvContent.setWebViewClient(new WebViewClient());
		wvContent.getSettings().setBuiltInZoomControls(params.isScalability());
		wvContent.loadUrl(params.getUrl());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnPrev) {
			wvContent.goBack();
		} else if (v.getId() == R.id.btnNext) {
			wvContent.goForward();
		} else {
			// Of the three views given this listener, only btnBack reaches this branch.
			finish();
		}
	}
}
