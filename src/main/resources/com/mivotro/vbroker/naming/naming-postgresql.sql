-- Tables of the naming service's JDBC store (naming.Schema) for PostgreSQL, created before the
-- service first starts (psql -f naming-postgresql.sql). JDBCConnection's own table creation stores
-- REFERENCE as CHAR on databases it does not know, too short for a stringified reference; when
-- the tables exist, that creation fails with "already exists" and the service goes on with them.
CREATE TABLE VBNS_CTX_TBL (
  CTX_INDEX         INTEGER,
  CTX_TYPE          INTEGER);
CREATE TABLE VBNS_GRAPH_TBL (
  PARENT_CTX_INDEX  INTEGER,
  NAME_ID           VARCHAR(255),
  NAME_KIND         VARCHAR(255),
  C_TYPE            INTEGER,
  REFERENCE         TEXT);
CREATE TABLE VBNS_META_TBL (
  C_TYPE            VARCHAR(255),
  INDEX_VALUE       INTEGER);
CREATE TABLE VBNS_CLUSTER_TBL (
  CLUSTER_INDEX     INTEGER,
  CRITERION_TYPE    INTEGER);
INSERT INTO VBNS_META_TBL VALUES ('CTX_INDEX', 0);
INSERT INTO VBNS_META_TBL VALUES ('SCHEMA_VERSION', 2);
