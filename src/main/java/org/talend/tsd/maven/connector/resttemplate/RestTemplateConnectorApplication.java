/*
 * Spring Boot entry point that wires the RestTemplate-based connector and runs one download from
 * the command line. The single RestTemplate bean feeds both HttpClient and the API client built by
 * RestTemplateConnectorConfig, so a MockRestServiceServer bound to that bean intercepts every
 * request. The configuration loads only when tsd.resttemplate.connector.enabled is present and not
 * false, and RestTemplateConnectorProperties is bound from that prefix.
 */
package org.talend.tsd.maven.connector.resttemplate;

import io.micrometer.core.instrument.simple.SimpleMeterRegistry;

import java.nio.file.Path;
import java.util.List;

import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.web.client.RestTemplate;
import org.talend.tsd.maven.connector.domain.ArtifactDetails;
import org.talend.tsd.maven.connector.resttemplate.client.HttpClient;
import org.talend.tsd.maven.connector.resttemplate.config.RestTemplateConnectorConfig;
import org.talend.tsd.maven.connector.resttemplate.config.RestTemplateConnectorProperties;
import org.talend.tsd.maven.connector.resttemplate.service.RestTemplateArtifactService;
import org.talend.tsd.maven.connector.resttemplate.service.RestTemplateJarClient;
import org.talend.tsd.maven.connector.service.JarService;
import org.talend.tsd.utils.RandomFolderNameProvider;

/**
 * Starts the connector when tsd.resttemplate.connector.enabled is true and downloads the bundle
 * given as arguments: {@code <artifactId> <version> <destination folder>}.
 */
@SpringBootApplication
@EnableConfigurationProperties(RestTemplateConnectorProperties.class)
@ConditionalOnProperty(prefix = "tsd.resttemplate.connector", name = "enabled")
public class RestTemplateConnectorApplication {

    public static void main(String[] args) {
        SpringApplication.run(RestTemplateConnectorApplication.class, args);
    }

    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }

    @Bean
    public RestTemplateArtifactService restTemplateArtifactService(RestTemplate restTemplate,
            RestTemplateConnectorProperties properties) {
        // The same RestTemplate goes to HttpClient directly and to the generated API client, so
        // both the pre-signed request and the file request pass through it;
        // RestTemplateConnectorApplicationTest relies on this.
        HttpClient client = new HttpClient(restTemplate, properties,
                RestTemplateConnectorConfig.semanticBundlesApi(restTemplate, properties));
        // JarService, RandomFolderNameProvider and SimpleMeterRegistry are created here instead of
        // injected, so the download timer records into an in-memory registry that only this
        // service holds.
        return new RestTemplateArtifactService(new JarService(), properties,
                new RestTemplateJarClient(client, properties), new RandomFolderNameProvider(), new SimpleMeterRegistry());
    }

    @Bean
    public ApplicationRunner download(RestTemplateArtifactService artifactService) {
        return args -> {
            // Only positional arguments count, and --key=value options are skipped: index 0 is
            // artifactId, 1 is version, 2 is destination. For example, "semantics 3 /data/out"
            // fetches version 3 of semantics into /data/out. Fewer than three arguments throw
            // IndexOutOfBoundsException, and a non-numeric version throws NumberFormatException;
            // either one fails the start.
            List<String> values = args.getNonOptionArgs();
            artifactService.download(new ArtifactDetails(values.get(0), Long.parseLong(values.get(1))),
                    Path.of(values.get(2)));
        };
    }
}
