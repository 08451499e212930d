/*
 * Boots the real application configuration in an ApplicationContextRunner, with properties set per
 * test, and checks the full download path plus the start conditions. The first test binds
 * MockRestServiceServer to the context's RestTemplate bean, so the artifact service built from
 * that bean talks only to the mock. It also shows that the two bundle kinds use different base
 * URLs. Semantics use producer-url plus /semantic-bundles, and rules use dq-rules-url plus
 * /rule-bundles.
 */
package org.talend.tsd.maven.connector.resttemplate;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.web.client.RestTemplate;
import org.talend.tsd.maven.connector.domain.ArtifactDetails;
import org.talend.tsd.maven.connector.resttemplate.service.RestTemplateArtifactService;

class RestTemplateConnectorApplicationTest {

    private static final String PREFIX = "tsd.resttemplate.connector.";

    @TempDir
    Path tmp;

    /**
     * tmp serves as the temporary folder and, through out, as the destination, so the UUID folders
     * for each download and the extracted files sit side by side.
     */
    private ApplicationContextRunner runner(String pat) {
        // ApplicationContextRunner refreshes the context without calling ApplicationRunner beans,
        // so the download runner never fires and needs no arguments.
        return new ApplicationContextRunner().withUserConfiguration(RestTemplateConnectorApplication.class)
                .withPropertyValues(PREFIX + "enabled=true", PREFIX + "temporary-folder=" + tmp,
                        PREFIX + "producer-url=http://producer.test", PREFIX + "dq-rules-url=http://rules.test/api/v1",
                        PREFIX + "pat=" + pat);
    }

    @Test
    void downloadsAndExtractsSemanticsAndRulesBundles() {
        runner("pat").run(context -> {
            MockRestServiceServer server = MockRestServiceServer.bindTo(context.getBean(RestTemplate.class)).build();
            HttpClientTest.expectDownload(server, "http://producer.test/semantic-bundles/3/presignedUrl",
                    HttpClientTest.jar("index/a.txt"));
            HttpClientTest.expectDownload(server, "http://rules.test/api/v1/rule-bundles/4/presignedUrl",
                    HttpClientTest.jar("rules/b.txt"));
            RestTemplateArtifactService artifactService = context.getBean(RestTemplateArtifactService.class);
            // Both bundles extract into the same out folder, each under its own entry path, so
            // neither overwrites the other.
            artifactService.download(new ArtifactDetails("semantics", 3), tmp.resolve("out"));
            artifactService.download(new ArtifactDetails("rules", 4), tmp.resolve("out"));
            // Each file's content equals its entry name because of how HttpClientTest.jar builds
            // it.
            assertThat(tmp.resolve("out/index/a.txt")).hasContent("index/a.txt");
            assertThat(tmp.resolve("out/rules/b.txt")).hasContent("rules/b.txt");
            server.verify();
        });
    }

    @Test
    void blankPatFailsTheStart() {
        // A pat of a single space counts as blank, so the context fails to start and the root
        // cause carries the message.
        runner(" ").run(context -> assertThat(context).getFailure().rootCause().hasMessageContaining("must not be blank"));
    }

    @Test
    void disabledConnectorHasNoArtifactService() {
        // The later property value overrides enabled=true, and the ConditionalOnProperty on the
        // application class then skips the whole configuration.
        runner("pat").withPropertyValues(PREFIX + "enabled=false")
                .run(context -> assertThat(context).doesNotHaveBean(RestTemplateArtifactService.class));
    }
}
