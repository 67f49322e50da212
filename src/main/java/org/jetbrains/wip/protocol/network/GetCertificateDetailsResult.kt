package org.jetbrains.wip.protocol.network

/**
 * Returns details of a certificate.
 */

interface GetCertificateDetailsResult {
  /**
   * The return type is non-null, so no null check is needed.
   */
  fun result(): CertificateDetailsValue
}
