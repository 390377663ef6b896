package gjm.app.model;

/**
 * Comma-separated app ids; null or empty asks for every app.
 */
public class AppRequest {
  public String appIds;
}
