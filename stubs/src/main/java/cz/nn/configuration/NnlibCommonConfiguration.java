// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.configuration;

import com.zaxxer.hikari.HikariDataSource;

import cz.nn.admin.certificates.dao.NetWebProxyDao;
import cz.nn.admin.certificates.dao.X509CertsDao;
import cz.nn.common.spring.web.security.dao.SecDigestRealmsDao;
import cz.nn.common.spring.web.security.dao.SecRolesDao;
import cz.nn.common.spring.web.security.dao.UserManageDaoImpl;
import cz.nn.nnmapper.DSConf;

import javax.sql.DataSource;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.jdbc.support.JdbcTransactionManager;
import org.springframework.retry.RetryCallback;
import org.springframework.retry.RetryContext;
import org.springframework.retry.RetryListener;
import org.springframework.retry.annotation.EnableRetry;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * The one DataSource, from spring.datasource.* (pool settings under spring.datasource.hikari.*),
 * with its transaction manager; Boot's JdbcTemplateAutoConfiguration adds the
 * NamedParameterJdbcTemplate over it. Both DSConf beans and the DAOs work on it, so they all join
 * the same transactions.
 */
@Slf4j
@Configuration(proxyBeanMethods = false)
@EnableConfigurationProperties(DataSourceProperties.class)
@EnableScheduling
@EnableAsync
@EnableRetry
public class NnlibCommonConfiguration {

	@Bean
	@ConfigurationProperties("spring.datasource.hikari")
	public HikariDataSource dataSource(DataSourceProperties properties) {
		return properties.initializeDataSourceBuilder().type(HikariDataSource.class).build();
	}

	@Bean
	public JdbcTransactionManager transactionManager(DataSource dataSource) {
		return new JdbcTransactionManager(dataSource);
	}

	@Bean
	@Primary
	public DSConf dsConf(DataSource dataSource) {
		return new DSConf(dataSource);
	}

	/**
	 * The SQL names no schema, so this is the same database as dsConf.
	 */
	@Bean
	public DSConf publicDSConf(DataSource dataSource) {
		return new DSConf(dataSource);
	}

	/**
	 * Named by @Retryable(listeners = "retryLogger").
	 */
	@Bean
	public RetryListener retryLogger() {
		return new RetryListener() {
			@Override
			public <T, E extends Throwable> void onError(RetryContext context, RetryCallback<T, E> callback, Throwable throwable) {
				log.warn("Attempt {} failed: {}", context.getRetryCount(), throwable.toString());
			}
		};
	}

	/**
	 * Named userManageDao, the parameter name of its injection points, so that a subclass bean in
	 * the application does not make them ambiguous.
	 */
	@Bean
	public UserManageDaoImpl userManageDao(DSConf dsConf) {
		return new UserManageDaoImpl(dsConf);
	}

	@Bean
	public SecRolesDao secRolesDao(DSConf dsConf) {
		return new SecRolesDao(dsConf);
	}

	@Bean
	public SecDigestRealmsDao secDigestRealmsDao(DSConf dsConf) {
		return new SecDigestRealmsDao(dsConf);
	}

	@Bean
	public NetWebProxyDao netWebProxyDao(DSConf dsConf) {
		return new NetWebProxyDao(dsConf);
	}

	@Bean
	public X509CertsDao x509CertsDao(DSConf dsConf) {
		return new X509CertsDao(dsConf);
	}
}
