/*
 * Checks that CommonBusyDialog, opened for a running SwingWorker, cancels that worker from its
 * Cancel button. Two latches make the test thread wait, each for up to ten seconds: first until
 * doInBackground has started, then until its sleep is interrupted.
 */
package com.pelbeno.common;

import static com.pelbeno.common.SwingTestSupport.*;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingWorker;

import org.junit.After;
import org.junit.Test;

import com.pelbeno.common.ui.CommonBusyDialog;

public class BusyDialogTest {

	@After
	public void tearDown() throws Exception {
		disposeAll();
	}

	/** The worker form's Cancel button cancels and interrupts the running worker. */
	@Test
	public void cancelCancelsTheWorker() throws Exception {
		CountDownLatch started = new CountDownLatch(1);
		CountDownLatch interrupted = new CountDownLatch(1);
		SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() {
				started.countDown();
				try {
					// The sleep is long enough that only an interrupt can end it within the test's
					// waits.
					Thread.sleep(60000);
				} catch (InterruptedException e) {
					interrupted.countDown();
				}
				return null;
			}
		};
		worker.execute();
		// Waiting here makes sure the dialog opens on a worker that is already running.
		assertTrue(started.await(10, TimeUnit.SECONDS));

		later(() -> {
			CommonBusyDialog dialog = new CommonBusyDialog(worker);
			dialog.setVisible(true);
			return null;
		});
		Window dialog = window(OroCommonMessages.getString("PaymentProcessWaitDialog.11"));
		click(button(dialog, OroCommonMessages.getString("PosMessage.174")));

		assertTrue(interrupted.await(10, TimeUnit.SECONDS));
		assertTrue(worker.isCancelled());
	}
}
