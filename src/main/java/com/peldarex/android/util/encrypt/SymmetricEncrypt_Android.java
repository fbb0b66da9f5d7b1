/*
 * Supplies a Bouncy Castle JCE provider to SymmetricEncrypt through getProvider, creating a new
 * instance on each call.
 */
package com.peldarex.android.util.encrypt;

import fw.util.encrypt.SymmetricEncrypt;

import java.security.Provider;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class SymmetricEncrypt_Android extends SymmetricEncrypt{

		protected Provider getProvider ()
		{
			return new BouncyCastleProvider ();
		}
	
}
