package org.util.cliente;

/**
 * A registered client. JDBCCadastroDAO.insert fills it in, and the search and simulation DAOs read
 * it back from the Cliente table.
 */
public class Cliente {
	
	private long id;
	private String nome;
	private String cpf;
	private String categoria;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	public String getCpf() {
		return cpf;
	}
	public void setCpf(String cpf) {
		this.cpf = cpf;
	}
	public String getCategoria() {
		return categoria;
	}
	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}
}
