/*
 * Holds one signature's overall status and the texts shown for its validity, signer, permissions,
 * trust, errors and digest; every field is public and mutable, and each field stays null until
 * set.
 */
package app.signature.ui;

/** What the digital-signature dialog shows about one signature. */
public final class SignatureInfo {
    public enum Status { VALID, WARNING, ERROR }

    public Status status;
    public CharSequence validitySummary;
    public CharSequence signerSummary;
    public CharSequence permissionStatus;
    public CharSequence permissionDetails;
    public CharSequence trustStatus;
    public CharSequence trustVerificationTime;
    public CharSequence errorReport;
    public CharSequence digestStatus;
    public CharSequence digestAlgorithm;
}
