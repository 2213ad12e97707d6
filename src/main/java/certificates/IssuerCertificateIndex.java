/*
 * Indexes CA certificates by subject principal and finds the issuer of a certificate among them.
 * The constructor groups the given certificates into insertion-ordered sets keyed by subject.
 * findIssuer looks up the set matching the certificate's issuer principal and returns the first
 * member whose public key verifies the signature. equals and hashCode both rest on that map.
 */
package certificates;

import checks.NullChecks;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class IssuerCertificateIndex implements IssuerLookup {

	/**
	 * Certificates that share one subject stay in one set in the order given, and an identical
	 * certificate passed twice is stored once.
	 */
	public final LinkedHashMap<X500Principal, Set<X509Certificate>> issuersByPrincipal;

	public IssuerCertificateIndex(X509Certificate... caCerts) {
		NullChecks.checkParameterNotNull(caCerts, "caCerts");

		LinkedHashMap<X500Principal, Set<X509Certificate>> issuersByPrincipal = new LinkedHashMap<>();
		for (X509Certificate caCert : caCerts) {
			X500Principal subjectX500Principal = caCert.getSubjectX500Principal();
			NullChecks.checkValueNotNull(subjectX500Principal, "caCert.subjectX500Principal");
			Set<X509Certificate> principalSet = issuersByPrincipal.get(subjectX500Principal);
			if (principalSet == null) {
				principalSet = new LinkedHashSet<>();
				issuersByPrincipal.put(subjectX500Principal, principalSet);
			}
			principalSet.add(caCert);
		}

		this.issuersByPrincipal = issuersByPrincipal;
	}

	@Override
	public boolean equals(Object other) {
		return other == this || other instanceof IssuerCertificateIndex && NullChecks.areEqual(((IssuerCertificateIndex) other).issuersByPrincipal, issuersByPrincipal);
	}

	@Override
	public int hashCode() {
		return issuersByPrincipal.hashCode();
	}

	@Override
	public X509Certificate findIssuer(X509Certificate cert) {
		Set<X509Certificate> principalSet = issuersByPrincipal.get(cert.getIssuerX500Principal());
		if (principalSet == null)
			return null;

		for (X509Certificate possibleCert1 : principalSet) {
			try {
				// A failed verification throws. The exception is ignored and the next candidate
				// with the same subject is tried, so of two CA certificates with the same name but
				// different keys, the one that signed the certificate is found.
				cert.verify(possibleCert1.getPublicKey());
				return possibleCert1;
			} catch (Exception ignored) {
			}
		}

		// Reached when no indexed certificate carries the issuer's name, or when none of those
		// that do verifies the signature.
		return null;
	}

}
