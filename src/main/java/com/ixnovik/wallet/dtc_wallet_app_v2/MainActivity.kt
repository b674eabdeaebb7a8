/*
 * Flutter host activity that inherits all of its behavior from FlutterActivity unchanged.
 */
package com.ixnovik.wallet.dtc_wallet_app_v2

import io.flutter.embedding.android.FlutterActivity

class MainActivity : FlutterActivity()
