/*
 * Tests HttpClient and RestTemplateJarClient against a MockRestServiceServer bound to a plain
 * RestTemplate, with no network. Each download is two requests in order. The first is the
 * pre-signed request to the producer, which carries the pat. The second goes to the Location that
 * request returns, carries no token, and answers with a jar built in memory. The mock server
 * checks requests in the order they were declared, and verify fails if any declared expectation
 * went unmet. jar and expectDownload are static so RestTemplateConnectorApplicationTest can reuse
 * them.
 */
package org.talend.tsd.maven.connector.resttemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.http.HttpHeaders.AUTHORIZATION;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.header;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.headerDoesNotExist;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withUnauthorizedRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.http.MediaType;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.web.client.RestTemplate;
import org.talend.tsd.maven.connector.domain.ArtifactDetails;
import org.talend.tsd.maven.connector.resttemplate.client.HttpClient;
import org.talend.tsd.maven.connector.resttemplate.config.RestTemplateConnectorConfig;
import org.talend.tsd.maven.connector.resttemplate.config.RestTemplateConnectorProperties;
import org.talend.tsd.maven.connector.resttemplate.exception.JarDownloadException;
import org.talend.tsd.maven.connector.resttemplate.service.RestTemplateJarClient;

class HttpClientTest {

    private static final String PRODUCER = "http://producer.test";

    /**
     * Semantics version 3 pre-signed path under the producer URL, the path that getPreSigned(3)
     * and findOne for version 3 request.
     */
    private static final String SEMANTICS_3 = PRODUCER + "/semantic-bundles/3/presignedUrl";

    private static final URI FILE = URI.create("http://files.test/bundle.jar");

    @TempDir
    Path tmp;

    private final RestTemplate restTemplate = new RestTemplate();

    /**
     * Built in a field initializer, so each test gets a fresh server with its own expectations,
     * since JUnit creates a new instance per test.
     */
    private final MockRestServiceServer server = MockRestServiceServer.bindTo(restTemplate).build();

    /**
     * The "unused" value is never read here, because the tests pass tmp as the folder; the pat
     * "pat" is what expectDownload checks as "Bearer pat".
     */
    private final RestTemplateConnectorProperties properties = new RestTemplateConnectorProperties("unused", true,
            PRODUCER, PRODUCER, "pat");

    private final HttpClient client = new HttpClient(restTemplate, properties,
            RestTemplateConnectorConfig.semanticBundlesApi(restTemplate, properties));

    /**
     * Builds a one-entry jar whose content is the bytes of the entry name, so extracted files can
     * be checked with hasContent(entry). The jar is complete once the stream closes, before
     * toByteArray runs.
     */
    static byte[] jar(String entry) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (JarOutputStream out = new JarOutputStream(bytes)) {
            out.putNextEntry(new JarEntry(entry));
            out.write(entry.getBytes());
        }
        return bytes.toByteArray();
    }

    /** The pre-signed request must carry the pat, the request to the returned location none. */
    static void expectDownload(MockRestServiceServer server, String preSigned, byte[] jar) {
        // The Location set to FILE makes the client issue a second GET; headerDoesNotExist fails
        // the test if the pat is forwarded to file storage.
        server.expect(requestTo(preSigned)).andExpect(header(AUTHORIZATION, "Bearer pat"))
                .andRespond(withSuccess().location(FILE));
        server.expect(requestTo(FILE)).andExpect(headerDoesNotExist(AUTHORIZATION))
                .andRespond(withSuccess(jar, MediaType.APPLICATION_OCTET_STREAM));
    }

    @Test
    void downloadWritesSemanticIndexJarAndRefusesASecondOneInTheSameFolder() throws Exception {
        // Two pairs are declared because verify at the end passes only if the second download also
        // makes both requests. It therefore fails after fetching, when semanticIndex.jar already
        // exists in tmp.
        expectDownload(server, SEMANTICS_3, jar("index/a.txt"));
        expectDownload(server, SEMANTICS_3, jar("index/a.txt"));
        try (JarFile jar = client.download(SEMANTICS_3, tmp)) {
            // The jar is always written as semanticIndex.jar in the given folder, which is why
            // ArtifactService gives every download its own folder.
            assertEquals(tmp.resolve("semanticIndex.jar").toString(), jar.getName());
            assertNotNull(jar.getEntry("index/a.txt"));
        }
        assertThrows(JarDownloadException.class, () -> client.download(SEMANTICS_3, tmp));
        server.verify();
    }

    @Test
    void downloadFailsWhenThePreSignedRequestFails() {
        // Only the pre-signed request is declared, so any file request after the 401 would itself
        // fail the test.
        server.expect(requestTo(SEMANTICS_3)).andRespond(withUnauthorizedRequest());
        assertThrows(JarDownloadException.class, () -> client.download(SEMANTICS_3, tmp));
    }

    @Test
    void getPreSignedReturnsTheLocationOrNull() {
        server.expect(requestTo(SEMANTICS_3)).andRespond(withSuccess().location(FILE));
        // The second answer has no Location header and must give null rather than an exception.
        server.expect(requestTo(SEMANTICS_3)).andRespond(withSuccess());
        assertEquals(FILE, client.getPreSigned(3));
        assertNull(client.getPreSigned(3));
    }

    @Test
    void findOneSendsAnyOtherArtifactIdToTheProducer() throws Exception {
        // An artifactId other than rules, here "other", is routed to the producer's
        // semantic-bundles path with the same version, 7.
        expectDownload(server, PRODUCER + "/semantic-bundles/7/presignedUrl", jar("a.txt"));
        // Closes the returned JarFile, which the caller owns.
        new RestTemplateJarClient(client, properties).findOne(new ArtifactDetails("other", 7), tmp).close();
        server.verify();
    }
}
