// Stand-in for the host program: where a model's metadata came from.
package MITI.sdk;

public class MIRMetadataOrigin {
  private String profileId;

  public void setProfileId(String profileId) {
    this.profileId = profileId;
  }

  public String getProfileId() {
    return profileId;
  }
}
