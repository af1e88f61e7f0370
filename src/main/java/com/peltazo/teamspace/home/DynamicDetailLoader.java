package com.peltazo.teamspace.home;

/**
 * Each run starts a fresh DetailLoadTask for the activity's current dynamicId, so the detail
 * can be reloaded by posting this.
 */
class DynamicDetailLoader implements Runnable {

    final DynamicDetailAcitity activity;

    DynamicDetailLoader(DynamicDetailAcitity acitity) {
        activity = acitity;
    }

    @Override
    public void run() {
        DynamicDetailAcitity.DetailLoadTask task = activity.new DetailLoadTask(activity);
        task.execute(activity.dynamicId);
    }
}
