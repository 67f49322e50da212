package org.jetbrains.wip.protocol.network

/**
 * Details about a certificate.
 */

interface CertificateDetailsValue {
  /**
   * Certificate subject.
   */
  fun subject(): CertificateSubjectValue

  /**
   * Name of the issuing CA.
   */
  fun issuer(): String

  /**
   * Certificate valid from date.
   */
  val validFrom: Double

  /**
   * Certificate valid to (expiration) date
   */
  val validTo: Double
}
