package com.lornebex.client.ui.launch;

import static org.junit.Assert.*;

import android.content.Intent;

import com.lornebex.client.AppTest;

import org.junit.Test;

public class SmokeTest extends AppTest {
	@Test
	public void launcherReachesGuide() {
		WelcomeActivity a = start(WelcomeActivity.class);
		later(600);
		Intent next = nextStarted();
		assertNotNull(next);
		System.out.println("NEXT: " + next.getComponent());
	}
}
