/*
 * Routes the macOS application menu's About and Quit actions to the studio's own about box and
 * quit routine. install lazily creates one shared Application and one adapter, then registers the
 * adapter as its listener.
 */
package com.zalrovan.witangostudio;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

public class OSXApplicationAdapter extends ApplicationAdapter {
	private static OSXApplicationAdapter instance;
	private static Application application;

	private ZalrovanStudioApplication app;

	public static void install(final ZalrovanStudioApplication app) {


		if (application == null) {
			application = new Application();
		}
		if (instance == null) {
			// The adapter keeps the app from the first call only; later calls reuse it.
			instance = new OSXApplicationAdapter(app);
		}
		application.addApplicationListener(instance);
	}

	private OSXApplicationAdapter(ZalrovanStudioApplication app) {
		this.app = app;
	}

	/**
	 * About箱を開くメソッド
	 * @param e イベント情報
	 */
	public void handleAbout(ApplicationEvent e) {
		if (app != null) {
			// OS標準のAbout箱を開かない。独自のAbout箱を開く。
			e.setHandled(true);

			ZalrovanStudioApplication.showAboutBox();
		} else {
			// Reached only when install was given a null app.
			throw new IllegalStateException(
					"handleAbout: MyApp instance detached from listener");
		}
	}

	/**
	 * 終了処理
	 * @param e イベント情報
	 */
	public void handleQuit(ApplicationEvent e) {
		if (app != null) {
			// OS標準の終了処理を行わない。
			e.setHandled(false);

			// アプリケーションの終了処理実行。
			ZalrovanStudioApplication.quit();
		} else {
			throw new IllegalStateException(
					"handleQuit: MyApp instance detached from listener");
		}
	}
}
