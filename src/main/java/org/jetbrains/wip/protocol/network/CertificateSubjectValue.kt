package org.jetbrains.wip.protocol.network

/**
 * Subject of a certificate.
 */

interface CertificateSubjectValue {
  /**
   * Subject common name (e.g. "DigiCert SHA2 Extended Validation Server CA").
   */
  fun name(): String

  /**
   * List of DNS names for which this subject is valid.
   */
  fun sanDnsNames(): List<String>

  /**
   * List of IP addresses for which this subject is valid.
   */
  fun sanIpAddresses(): List<String>
}
