/*
 * Binds the settings under the prefix tsd.resttemplate.connector through the constructor,
 * validates them, and passes temporaryFolder to ConnectorProperties. enabled defaults to false,
 * while producerUrl and pat must not be blank. dqRulesUrl is normalized once at construction so
 * that callers can append their own /api/v1 path.
 */
package org.talend.tsd.maven.connector.resttemplate.config;

import jakarta.annotation.Nonnull;
import jakarta.validation.constraints.NotBlank;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.bind.DefaultValue;
import org.springframework.validation.annotation.Validated;
import org.talend.tsd.maven.connector.config.ConnectorProperties;

@Validated
@ConfigurationProperties(prefix = "tsd.resttemplate.connector")
public class RestTemplateConnectorProperties extends ConnectorProperties {

    /**
     * Final with no setter, so it is fixed once the properties are bound.
     */
    private final boolean enabled;

    @NotBlank
    private String producerUrl;

    private String dqRulesUrl;

    @NotBlank
    private String pat;

    public RestTemplateConnectorProperties(@Nonnull String temporaryFolder, @DefaultValue("false") boolean enabled,
            @Nonnull String producerUrl, @Nonnull String dqRulesUrl, @Nonnull String pat) {
        super(temporaryFolder);
        this.enabled = enabled;
        this.producerUrl = producerUrl;
        // dqRulesUrl must be non-null here because endsWith is called on it directly.
        this.dqRulesUrl = cleanDqRulesForRetroCompatibilityStudio(dqRulesUrl);
        this.pat = pat;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getProducerUrl() {
        return producerUrl;
    }

    public void setProducerUrl(String producerUrl) {
        this.producerUrl = producerUrl;
    }

    public String getPat() {
        return pat;
    }

    public void setPat(String pat) {
        this.pat = pat;
    }

    public String getDqRulesUrl() {
        return dqRulesUrl;
    }

    /**
     * Unlike the constructor, this stores the value as given, without stripping /api/v1.
     */
    public void setDqRulesUrl(String dqRulesUrl) {
        this.dqRulesUrl = dqRulesUrl;
    }

    /**
     * Removes the "/api/v1" postfix of the dqRules url, for retro compatibility with the Studio.
     */
    private String cleanDqRulesForRetroCompatibilityStudio(String url) {
        // For example, "host/api/v1" becomes "host". replace removes every occurrence, so
        // "a/api/v1/b/api/v1" becomes "a/b".
        if (url.endsWith("/api/v1")) {
            return url.replace("/api/v1", "");
        }
        return url;
    }
}
