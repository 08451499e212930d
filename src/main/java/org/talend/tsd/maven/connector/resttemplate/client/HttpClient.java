/*
 * Downloads a jar in two requests. The first is a GET on the given URL with the configured PAT as
 * bearer token, and its Location header gives the real address. The second is a plain GET of that
 * address, and its bytes are written to semanticIndex.jar in the temporary folder and opened as a
 * JarFile. The parent folder is created first if it is missing. Any failure in the requests, the
 * write or the jar opening surfaces as JarDownloadException. getPreSigned reads the same kind of
 * Location header through the generated SemanticBundlesApi for a numeric version.
 */
package org.talend.tsd.maven.connector.resttemplate.client;

import jakarta.annotation.Nonnull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarFile;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.util.StreamUtils;
import org.springframework.web.client.RequestCallback;
import org.springframework.web.client.ResponseExtractor;
import org.springframework.web.client.RestTemplate;
import org.talend.tsd.artifact.client.api.SemanticBundlesApi;
import org.talend.tsd.maven.connector.exception.JarException;
import org.talend.tsd.maven.connector.resttemplate.config.RestTemplateConnectorProperties;
import org.talend.tsd.maven.connector.resttemplate.exception.JarDownloadException;

public class HttpClient {

    /**
     * Every download uses this one name, so each call needs a folder where no such file exists
     * yet.
     */
    private static final String SEMANTIC_INDEX_JAR = "semanticIndex.jar";

    private final RestTemplate restTemplate;

    private final RestTemplateConnectorProperties properties;

    private final SemanticBundlesApi semanticBundlesApi;

    public HttpClient(final RestTemplate restTemplate, final RestTemplateConnectorProperties properties,
            SemanticBundlesApi semanticBundlesApi) {
        this.restTemplate = restTemplate;
        this.properties = properties;
        this.semanticBundlesApi = semanticBundlesApi;
    }

    /**
     * The URL in preSigned is fetched with the PAT; whatever it redirects to through Location is
     * fetched without it.
     */
    public JarFile download(String preSigned, @Nonnull Path tmpFolder) {

        Path destinationFile = tmpFolder.resolve(SEMANTIC_INDEX_JAR);
        // Done before the try block, so a folder creation failure stays a JarException and is not
        // wrapped.
        ensureParentFolderExist(destinationFile);

        try {

            // Need to do a first request to obtain the pre-signed url then a second one to download it.
            HttpHeaders headers = new HttpHeaders();
            headers.setBearerAuth(properties.getPat());
            HttpEntity<String> entity = new HttpEntity<>(headers);
            // Only the headers of this response are used; its body is ignored.
            ResponseEntity<String> preSignedResponse = restTemplate.exchange(preSigned, HttpMethod.GET, entity,
                    String.class);
            URI location = preSignedResponse.getHeaders().getLocation();

            // The whole jar body is held in memory as a byte array before being written to disk.
            ResponseEntity<byte[]> jarDownloadResponse = restTemplate.getForEntity(location, byte[].class);
            File file = saveBytesToFile(destinationFile, new ByteArrayInputStream(jarDownloadResponse.getBody()));
            return toJarFile(file);
        } catch (Exception e) {
            throw new JarDownloadException(e);
        }
    }

    private RequestCallback getRequestCallback(String bearer) {
        return request -> request.getHeaders().setBearerAuth(bearer);
    }

    private ResponseExtractor<File> fileResponseExtractor(Path destinationFile) {
        return clientHttpResponse -> {
            File ret = Files.createFile(destinationFile).toFile();
            try (FileOutputStream out = new FileOutputStream(ret)) {
                StreamUtils.copy(clientHttpResponse.getBody(), out);
            }
            return ret;
        };
    }

    private File saveBytesToFile(Path destinationFile, InputStream inputStream) throws IOException {
        // Files.createFile throws if the file already exists, so a second download into the same
        // folder fails here.
        File file = Files.createFile(destinationFile).toFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            StreamUtils.copy(inputStream, out);
        }
        return file;
    }

    private JarFile toJarFile(File file) throws IOException {
        if (null == file) {
            throw new JarDownloadException("Failed to download");
        }
        return new JarFile(file);
    }

    private void ensureParentFolderExist(Path jarFile) {
        Path parentFolder = jarFile.getParent();
        // Only missing folders are created; an IOException is rethrown as the unchecked
        // JarException.
        if (!Files.exists(parentFolder)) {
            try {
                Files.createDirectories(parentFolder);
            } catch (IOException e) {
                throw new JarException("Can't create parent folder", e);
            }
        }
    }

    /**
     * The API client already carries the producer base path and bearer token, so only the version
     * is passed; the result is null when the response has no Location header.
     */
    public URI getPreSigned(long version) {
        ResponseEntity<Void> response = semanticBundlesApi.preSignedUrlWithHttpInfo(version);
        return response.getHeaders().getLocation();
    }
}
