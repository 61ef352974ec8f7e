package com.welvador.nvcore.android10.ralnenor.callback;

import com.welvador.nvcore.android10.ralnenor.model.RalneNorParameters;

/**
 * Receives each new snapshot of the secondary SIM's signal and network parameters.
 */
public interface RalneNorSignalCallback {

    void callBackToAppForRalneNorParams(RalneNorParameters ralneNorParameters);
}
