// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm.criteria;

import java.util.List;

import org.hibernate.CacheMode;
import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.FlushMode;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;
import org.hibernate.sql.JoinType;
import org.hibernate.transform.ResultTransformer;

/**
 * A Hibernate Criteria (by delegation) that typed criteria classes extend; their expression fields
 * add restrictions and orders to it.
 */
public abstract class AbstractORMCriteria implements Criteria {
	private final Criteria criteria;

	public AbstractORMCriteria(Criteria criteria) {
		this.criteria = criteria;
	}

	public String getAlias() {
		return criteria.getAlias();
	}

	public Criteria setProjection(Projection projection) {
		criteria.setProjection(projection);
		return this;
	}

	public Criteria add(Criterion criterion) {
		criteria.add(criterion);
		return this;
	}

	public Criteria addOrder(Order order) {
		criteria.addOrder(order);
		return this;
	}

	public Criteria setFetchMode(String associationPath, FetchMode mode) throws HibernateException {
		criteria.setFetchMode(associationPath, mode);
		return this;
	}

	public Criteria setLockMode(LockMode lockMode) {
		criteria.setLockMode(lockMode);
		return this;
	}

	public Criteria setLockMode(String alias, LockMode lockMode) {
		criteria.setLockMode(alias, lockMode);
		return this;
	}

	public Criteria createAlias(String associationPath, String alias) throws HibernateException {
		criteria.createAlias(associationPath, alias);
		return this;
	}

	public Criteria createAlias(String associationPath, String alias, JoinType joinType) throws HibernateException {
		criteria.createAlias(associationPath, alias, joinType);
		return this;
	}

	@Deprecated
	public Criteria createAlias(String associationPath, String alias, int joinType) throws HibernateException {
		criteria.createAlias(associationPath, alias, joinType);
		return this;
	}

	public Criteria createAlias(String associationPath, String alias, JoinType joinType, Criterion withClause) throws HibernateException {
		criteria.createAlias(associationPath, alias, joinType, withClause);
		return this;
	}

	@Deprecated
	public Criteria createAlias(String associationPath, String alias, int joinType, Criterion withClause) throws HibernateException {
		criteria.createAlias(associationPath, alias, joinType, withClause);
		return this;
	}

	public Criteria createCriteria(String associationPath) throws HibernateException {
		return criteria.createCriteria(associationPath);
	}

	public Criteria createCriteria(String associationPath, JoinType joinType) throws HibernateException {
		return criteria.createCriteria(associationPath, joinType);
	}

	@Deprecated
	public Criteria createCriteria(String associationPath, int joinType) throws HibernateException {
		return criteria.createCriteria(associationPath, joinType);
	}

	public Criteria createCriteria(String associationPath, String alias) throws HibernateException {
		return criteria.createCriteria(associationPath, alias);
	}

	public Criteria createCriteria(String associationPath, String alias, JoinType joinType) throws HibernateException {
		return criteria.createCriteria(associationPath, alias, joinType);
	}

	@Deprecated
	public Criteria createCriteria(String associationPath, String alias, int joinType) throws HibernateException {
		return criteria.createCriteria(associationPath, alias, joinType);
	}

	public Criteria createCriteria(String associationPath, String alias, JoinType joinType, Criterion withClause) throws HibernateException {
		return criteria.createCriteria(associationPath, alias, joinType, withClause);
	}

	@Deprecated
	public Criteria createCriteria(String associationPath, String alias, int joinType, Criterion withClause) throws HibernateException {
		return criteria.createCriteria(associationPath, alias, joinType, withClause);
	}

	public Criteria setResultTransformer(ResultTransformer resultTransformer) {
		criteria.setResultTransformer(resultTransformer);
		return this;
	}

	public Criteria setMaxResults(int maxResults) {
		criteria.setMaxResults(maxResults);
		return this;
	}

	public Criteria setFirstResult(int firstResult) {
		criteria.setFirstResult(firstResult);
		return this;
	}

	public boolean isReadOnlyInitialized() {
		return criteria.isReadOnlyInitialized();
	}

	public boolean isReadOnly() {
		return criteria.isReadOnly();
	}

	public Criteria setReadOnly(boolean readOnly) {
		criteria.setReadOnly(readOnly);
		return this;
	}

	public Criteria setFetchSize(int fetchSize) {
		criteria.setFetchSize(fetchSize);
		return this;
	}

	public Criteria setTimeout(int timeout) {
		criteria.setTimeout(timeout);
		return this;
	}

	public Criteria setCacheable(boolean cacheable) {
		criteria.setCacheable(cacheable);
		return this;
	}

	public Criteria setCacheRegion(String cacheRegion) {
		criteria.setCacheRegion(cacheRegion);
		return this;
	}

	public Criteria setComment(String comment) {
		criteria.setComment(comment);
		return this;
	}

	public Criteria addQueryHint(String hint) {
		criteria.addQueryHint(hint);
		return this;
	}

	public Criteria setFlushMode(FlushMode flushMode) {
		criteria.setFlushMode(flushMode);
		return this;
	}

	public Criteria setCacheMode(CacheMode cacheMode) {
		criteria.setCacheMode(cacheMode);
		return this;
	}

	public List list() throws HibernateException {
		return criteria.list();
	}

	public ScrollableResults scroll() throws HibernateException {
		return criteria.scroll();
	}

	public ScrollableResults scroll(ScrollMode scrollMode) throws HibernateException {
		return criteria.scroll(scrollMode);
	}

	public Object uniqueResult() throws HibernateException {
		return criteria.uniqueResult();
	}
}
