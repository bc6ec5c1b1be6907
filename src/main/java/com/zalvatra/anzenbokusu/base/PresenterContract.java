package com.zalvatra.anzenbokusu.base;

/** The presenter life cycle AppIntegrityPresenter implements: a model, then create and destroy. */
public interface PresenterContract {
    void setModel(BaseModel model);

    void onCreate();

    void onDestroy();
}
