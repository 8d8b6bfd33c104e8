package org.util.cliente;

/**
 * Links a client to its financial and financing rows by id. Each table numbers its rows itself, so
 * the three ids can differ.
 */
public class Pesquisa {
	
	private long idCliente;
	private long idDadosFinanceiros;
	private long idFinanciamento;
	
	public long getIdCliente() {
		return idCliente;
	}
	public void setIdCliente(long idCliente) {
		this.idCliente = idCliente;
	}
	public long getIdDadosFinanceiros() {
		return idDadosFinanceiros;
	}
	public void setIdDadosFinanceiros(long idDadosFinanceiros) {
		this.idDadosFinanceiros = idDadosFinanceiros;
	}
	public long getIdFinanciamento() {
		return idFinanciamento;
	}
	public void setIdFinanciamento(long idFinanciamento) {
		this.idFinanciamento = idFinanciamento;
	}	
}
