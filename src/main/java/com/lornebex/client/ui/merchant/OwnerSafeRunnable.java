/*
 * Runnable that calls loadAssessments and prints the stack trace of any Exception, so the
 * exception does not propagate out of run.
 */
package com.lornebex.client.ui.merchant;

class OwnerSafeRunnable implements Runnable {
    private final MerchantInfoFragment owner;

    OwnerSafeRunnable(MerchantInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.loadAssessments();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
