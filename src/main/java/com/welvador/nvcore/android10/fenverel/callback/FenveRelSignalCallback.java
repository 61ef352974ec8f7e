package com.welvador.nvcore.android10.fenverel.callback;

import com.welvador.nvcore.android10.fenverel.model.FenveRelParameters;

/**
 * Receives each new snapshot of the primary SIM's signal and network parameters.
 */
public interface FenveRelSignalCallback {

    void callBackToAppForFenveRelParams(FenveRelParameters fenveRelParameters);
}
