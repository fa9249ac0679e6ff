-- Tables for MultiDbUsageExample on this machine's MariaDB (it stands in for MySQL and StarRocks).
CREATE DATABASE IF NOT EXISTS dolphinscheduler;
CREATE TABLE IF NOT EXISTS dolphinscheduler.t_ds_code_assignment (
    id    INT PRIMARY KEY,
    name  VARCHAR(100),
    state INT
);
REPLACE INTO dolphinscheduler.t_ds_code_assignment (id, name, state) VALUES
    (1, 'order_no', 1), (2, 'invoice_no', 0), (3, 'contract_no', 1);

CREATE DATABASE IF NOT EXISTS catalog_join;
CREATE TABLE IF NOT EXISTS catalog_join.Cubedemo2_SalesDetails (
    id     INT PRIMARY KEY,
    `Year` INT,
    region VARCHAR(50),
    amount DECIMAL(12, 2)
);
REPLACE INTO catalog_join.Cubedemo2_SalesDetails (id, `Year`, region, amount) VALUES
    (1, 2021, 'east', 1200.50), (2, 2022, 'east', 1800.00), (3, 2022, 'north', 950.25);
