CREATE TABLE Cliente (
    id serial PRIMARY KEY,
    nome text,
    cpf text,
    categoria text
);

CREATE TABLE DadosFinanceiros (
    id serial PRIMARY KEY,
    salarioLiquido double precision,
    margemConsignavel double precision,
    financiamentos double precision,
    restanteMargemConsignavel double precision
);

CREATE TABLE Financiamento (
    id serial PRIMARY KEY,
    valorFinanciar double precision,
    parcelas integer,
    taxaJuros double precision
);

CREATE TABLE Pesquisa (
    id serial PRIMARY KEY,
    idCliente integer,
    idDadosFinanceiros integer,
    idFinanciamento integer
);
