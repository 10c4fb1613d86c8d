// Stand-in for the app's server: the Licence tab.
package com.zenvino.stubserver;

/**
 * app/getExperInfo: the logged-in user's licence (MainTouguFragmentV2).
 */
final class LicenceArea implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        server.add("app/getExperInfo", call ->
                Call.pick(call.user, "name", "nationality", "dishonesty", "licenseNo", "licenseQrCode", "headUrl", "licenseTypes"));
    }
}
